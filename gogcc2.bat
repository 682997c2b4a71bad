#!/bin/sh
# Compiles the verifier for the non-progress check, which also lists the unreached statements.
cd "$(dirname "$0")"
gcc -DNP -o pan.exe pan.c
