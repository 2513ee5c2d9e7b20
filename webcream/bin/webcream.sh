#!/usr/bin/env bash
# Starts the servlet container with the WebCream web app at http://localhost:${PORT:-8080}/webcream
WEBCREAM_HOME="$(cd "$(dirname "$0")/.." && pwd)"
. "$WEBCREAM_HOME/bin/engine-flags.sh"
unset DISPLAY
cd "$WEBCREAM_HOME"
exec java $ENGINE_FLAGS -jar "$TARGET/lib/jetty-runner.jar" --port "${PORT:-8080}" --path /webcream "$WEBCREAM_HOME/webapp"
