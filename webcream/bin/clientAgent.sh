#!/usr/bin/env bash
# Started by the router's JVMFactory: clientAgent.sh <app> <registryPort> <id>. Runs a JVM that
# registers with the factory over RMI and hosts the application's client agents. Its output goes
# to <home>/agent-<app>-<id>.log (nobody reads the process's pipes).
WEBCREAM_HOME="$(cd "$(dirname "$0")/.." && pwd)"
. "$WEBCREAM_HOME/bin/engine-flags.sh"
unset DISPLAY
cd "$WEBCREAM_HOME"
exec java $ENGINE_FLAGS syveza.webcream.JVMProcess "$1" "$2" > "$WEBCREAM_HOME/agent-$1-$3.log" 2>&1 < /dev/null
