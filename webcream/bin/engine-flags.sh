# The JVM flags of every JVM that runs client agents (the container and bin/clientAgent.sh).
# Sourced with WEBCREAM_HOME set; the jars are the build's (mvn -B package).
TARGET="$WEBCREAM_HOME/../target"
ENGINE_FLAGS="-Xbootclasspath/a:$TARGET/wcboot.jar:$TARGET/lib/javax.servlet-api.jar:$TARGET/lib/commons-fileupload.jar:$TARGET/lib/commons-io.jar
 --patch-module java.desktop=$TARGET/wcpatch.jar --add-reads java.desktop=ALL-UNNAMED"
for p in sun.awt sun.awt.image sun.java2d sun.java2d.pipe sun.font java.awt.peer java.awt.dnd.peer; do
  ENGINE_FLAGS="$ENGINE_FLAGS --add-exports java.desktop/$p=ALL-UNNAMED"
done
ENGINE_FLAGS="$ENGINE_FLAGS -Djava.awt.headless=false -Djava.security.manager=allow -Djava.awt.fonts=/usr/share/fonts
 -Dwebcream.home=$WEBCREAM_HOME -Dsyveza.home=$WEBCREAM_HOME -Djava.rmi.server.hostname=127.0.0.1"
