// Stand-in for NeoForge 21.1 (not NeoForge's code): the game's folders.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    /** config under the game folder: the system property gameDir, else run in the working folder. */
    public Path get() { return Path.of(System.getProperty("gameDir", "run")).resolve("config"); }
}
