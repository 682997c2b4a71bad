#!/bin/sh
# Compiles the verifier for the message sequence check (the model's never claim).
cd "$(dirname "$0")"
gcc -o pan.exe pan.c
