/*
 * Checks how the launch chooses libcocos.so from the app's files folder, falling back to the
 * bundled copy. Each test writes files under getFilesDir with put, launches the app, then inspects
 * the files and the Android_XX log. A pending .new file replaces the current library, a verbeta
 * marker switches from stab to beta, and a library that fails to load is deleted together with its
 * project.manifest.
 */
package com.cocos.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** loadCocos2dxLib at launch: a downloaded library replaces the bundled one. */
@RunWith(RobolectricTestRunner.class)
public class NativeLibraryTest {

    /**
     * Bundled library from java.library.path; its bytes are used wherever a test needs a library
     * that really loads.
     */
    private static final File BUNDLED = new File(System.getProperty("java.library.path"), "libcocos.so");

    private final File files = RuntimeEnvironment.getApplication().getFilesDir();

    /**
     * Parent folders are created first, so nested paths such as stab/libcocos.so.new can be
     * written.
     */
    private File put(String path, byte[] content) throws IOException {
        File file = new File(files, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    private static String log() {
        return ShadowLog.getLogsForTag("Android_XX").toString();
    }

    @Test
    public void newStableLibraryReplacesTheOldOneAndLoads() throws IOException {
        byte[] library = Files.readAllBytes(BUNDLED.toPath());
        File pending = put("stab/libcocos.so.new", library);
        // The old file holds junk; after launch it must hold the bundled bytes, which shows the
        // .new copy was moved over it.
        File stable = put("stab/libcocos.so", "old".getBytes());

        App.launch();

        assertFalse(pending.exists());
        assertArrayEquals(library, Files.readAllBytes(stable.toPath()));
        assertTrue(log().contains("stab/libcocos.so]isexists = true"));
        assertFalse(log().contains("failed"));
    }

    @Test
    public void betaFolderIsUsedWhenVerbetaExists() throws IOException {
        put("verbeta", new byte[0]);
        // The pending file under stab is ignored while verbeta exists, so it must still be there
        // after launch.
        File stablePending = put("stab/libcocos.so.new", "stable".getBytes());
        put("beta/libcocos.so.new", Files.readAllBytes(BUNDLED.toPath()));

        App.launch();

        assertTrue(new File(files, "beta/libcocos.so").exists());
        assertTrue(stablePending.exists());
        assertFalse(log().contains("failed"));
    }

    @Test
    public void libraryThatFailsToLoadIsDeletedWithTheManifestAndTheBundledOneLoads() throws IOException {
        // Bytes that are not a library trigger the cleanup path, yet the launch still yields an
        // activity.
        File broken = put("stab/libcocos.so", "not a library".getBytes());
        File manifest = put("stab/project.manifest", "{}".getBytes());

        assertNotNull(App.launch().get());

        assertFalse(broken.exists());
        assertFalse(manifest.exists());
        assertTrue(log().contains("failed! cleanup file and retry!"));
    }
}
