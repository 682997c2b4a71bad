#!/bin/sh
# Replays the trail into trace.txt; where each process stopped is written as proc N (Name) line N "Goverify".
cd "$(dirname "$0")"
spin -t Goverify 2>&1 | sed "s/proc  *\([0-9-]*\) (\([^ ]*\):[0-9]*) Goverify:\([0-9]*\)/proc \1 (\2) line \3 \"Goverify\"/" > trace.txt
