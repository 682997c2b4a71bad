#!/bin/sh
# Compiles the verifier for the deadlock (invalid end state) check.
cd "$(dirname "$0")"
gcc -o pan.exe pan.c
