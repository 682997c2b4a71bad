#!/bin/sh
# Runs the non-progress check into newpan2.txt; each unreached statement of the model becomes a tab then "line N, state M".
cd "$(dirname "$0")"
./pan.exe -l 2>&1 | sed "s/^\tGoverify:\([0-9]*\), state/\tline \1, state/" > newpan2.txt
