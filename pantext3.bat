#!/bin/sh
# Runs the message sequence check into newpan.txt; the claim reaching its end is written as VMSCRun reads it.
cd "$(dirname "$0")"
./pan.exe 2>&1 | sed "s/^pan:[0-9]*: end state in claim reached/pan: claim violated!/" > newpan.txt
