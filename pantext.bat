#!/bin/sh
# Runs the deadlock check into newpan.txt, writing spin 6's message in the form VCRun reads.
cd "$(dirname "$0")"
./pan.exe 2>&1 | sed "s/^pan:[0-9]*: invalid end state/pan: invalid endstate/" > newpan.txt
