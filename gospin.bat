#!/bin/sh
# Spin turns the Promela model Goverify into the verifier's source pan.c; its messages go to error.
cd "$(dirname "$0")"
spin -a Goverify > error 2>&1
