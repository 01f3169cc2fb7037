// Stand-in for the native game engine behind GLES2IF (stubs/, see README): the C++ engine,
// renderer, physics and sound are not in this project. This Robolectric shadow implements only the
// natives whose results the app reads back, with plain state: the file utilities for real, the
// folders, setup, a document made of the file's text lines, edit mode, view settings, controls,
// the frame size, touches, keys and the saved game state. Every other native keeps Robolectric's
// default (no-op, 0, false or null).
package jp.co.veltedor.android.shadows;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.veltedor.android.GameAppCommon.GameAppFileDirPath;
import jp.co.veltedor.android.GameAppCommon.Misc;
import jp.co.veltedor.android.gles2.GLES2IF;
import jp.co.veltedor.android.gles2App.GLES2IFApp;

@Implements(GLES2IF.class)
public class ShadowGLES2IF {
    private static final int VIEW_TYPE_COUNT = 3;

    public static volatile String resourceFolder, documentFolder, tempFolder, shaderFolder, requestLoadFilePath;
    public static volatile boolean setuped;
    public static String filePath;
    public static List<String> lines;
    public static boolean modified, editMode, toucheMove, trainsStarted, worldPaused;
    public static int viewType;
    public static float density;
    public static Map<Integer, Float> userControls;
    public static String lastTouch;
    public static int touchCount;
    public static boolean[] pressedKeys;
    public static String frameSize;

    static {
        reset();
    }

    // A new process: the engine starts empty.
    public static void reset() {
        resourceFolder = documentFolder = tempFolder = shaderFolder = requestLoadFilePath = null;
        setuped = false;
        filePath = null;
        lines = new ArrayList<>();
        modified = editMode = toucheMove = trainsStarted = worldPaused = false;
        viewType = 0;
        density = 0;
        userControls = new HashMap<>();
        lastTouch = null;
        touchCount = 0;
        pressedKeys = new boolean[14];
        frameSize = null;
    }

    // File utilities
    @Implementation
    protected static int appExtractZip(String zipFilePath, String dstPath) {
        try (ZipFile zip = new ZipFile(zipFilePath)) {
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dstPath, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry)) {
                    Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    protected static int appDeleteDir(String dirPath) {
        try (Stream<File> files = Files.walk(new File(dirPath).toPath()).map(p -> p.toFile())) {
            files.sorted(Comparator.reverseOrder()).forEach(File::delete);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    protected static int appCopyFile(String srcFilePath, String dstFilePath) {
        return Misc.copyFile(new File(srcFilePath), new File(dstFilePath)) ? 0 : -1;
    }

    // Folders
    @Implementation
    protected static void setAppResourceFolderPath(String path) {
        resourceFolder = path;
    }

    @Implementation
    protected static void setAppDocumentFolderPath(String path) {
        documentFolder = path;
    }

    @Implementation
    protected static void setAppTempFolderPath(String path) {
        tempFolder = path;
    }

    @Implementation
    protected static void setAppShaderFolderPath(String path) {
        shaderFolder = path;
    }

    @Implementation
    protected static void setAppRequestLoadFilePath(String path) {
        requestLoadFilePath = path;
    }

    // The sample document that Resources.zip carries.
    @Implementation
    protected static String appDefaultFilePath() {
        return resourceFolder == null ? null
                : new File(resourceFolder, GameAppFileDirPath.APP_SAMPLE_DIR_NAME + "/sample" + GLES2IFApp.FILE_FILTER[0]).getAbsolutePath();
    }

    // Setup: the requested document is opened with the engine.
    @Implementation
    protected static void gles2SetupGL() {
        setuped = true;
        if (requestLoadFilePath != null) {
            appOpen(requestLoadFilePath);
            requestLoadFilePath = null;
        }
    }

    @Implementation
    protected static void gles2TearDownGL() {
        setuped = false;
    }

    @Implementation
    protected static boolean rendererIsSetuped() {
        return setuped;
    }

    @Implementation
    protected static boolean rendererIsFinishedCompileShader() {
        return setuped;
    }

    // The document
    private static List<String> readLines(String path) {
        try {
            return new ArrayList<>(Files.readAllLines(new File(path).toPath()));
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean writeLines(String path, List<String> content) {
        try {
            Files.write(new File(path).toPath(), content);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Implementation
    protected static void appNew() {
        filePath = null;
        lines = new ArrayList<>();
        modified = false;
    }

    @Implementation
    protected static boolean appOpen(String path) {
        List<String> read = appIsSupportFile(path) ? readLines(path) : null;
        if (read == null) {
            return false;
        }
        filePath = path;
        lines = read;
        modified = false;
        return true;
    }

    @Implementation
    protected static void appReload() {
        List<String> read = filePath == null ? null : readLines(filePath);
        lines = read == null ? new ArrayList<>() : read;
        modified = false;
    }

    @Implementation
    protected static boolean appSave(String path) {
        if (!writeLines(path, lines)) {
            return false;
        }
        filePath = path;
        modified = false;
        return true;
    }

    @Implementation
    protected static boolean appAutoSave(String path) {
        return writeLines(path, lines);
    }

    @Implementation
    protected static String appFilePath() {
        return filePath;
    }

    // The current file's name in the folder; a new document gets the first free "untitledN" name.
    @Implementation
    protected static String appGetSaveFilePath(String folder) {
        if (filePath != null) {
            return new File(folder, new File(filePath).getName()).getAbsolutePath();
        }
        File file;
        for (int i = 1; (file = new File(folder, "untitled" + i + GLES2IFApp.FILE_FILTER[0])).exists(); i++) {
        }
        return file.getAbsolutePath();
    }

    @Implementation
    protected static boolean appIsModified() {
        return modified;
    }

    @Implementation
    protected static boolean appIsSupportFile(String path) {
        return path != null && path.endsWith(GLES2IFApp.FILE_FILTER[0]);
    }

    // A document of the game's own folders.
    @Implementation
    protected static boolean appCheckFilePath(String path) {
        return path != null && ((documentFolder != null && path.startsWith(documentFolder))
                || (resourceFolder != null && path.startsWith(resourceFolder)));
    }

    @Implementation
    protected static String appThumbnailFilePath(String path, boolean onlyPath) {
        return Misc.removeFileSuffix(path) + ".png";
    }

    // Item commands, each a line of the document
    private static boolean edit(String line) {
        lines.add(line);
        modified = true;
        return true;
    }

    @Implementation
    protected static boolean appAddStructureItem(int type) {
        return edit("structure " + type);
    }

    @Implementation
    protected static boolean appAddTrackItem(int type) {
        return edit("track " + type);
    }

    @Implementation
    protected static boolean appAddTrainItem(int type) {
        return edit("train " + type);
    }

    @Implementation
    protected static boolean appAddTerrainItem(int type) {
        return edit("terrain " + type);
    }

    @Implementation
    protected static boolean appAddSwitchItem(int type) {
        return edit("switch " + type);
    }

    @Implementation
    protected static boolean appTrackBridgePier() {
        return edit("bridgePier");
    }

    @Implementation
    protected static boolean appTrackTrussBridge() {
        return edit("trussBridge");
    }

    @Implementation
    protected static boolean appTrackTunnel() {
        return edit("tunnel");
    }

    @Implementation
    protected static boolean appGroundTexture() {
        return edit("groundTexture");
    }

    @Implementation
    protected static boolean appRotateItem() {
        return edit("rotate");
    }

    // The last item is the selected one.
    @Implementation
    protected static boolean appCopyItem() {
        return !lines.isEmpty() && edit(lines.get(lines.size() - 1));
    }

    @Implementation
    protected static boolean appRemoveItem() {
        if (lines.isEmpty()) {
            return false;
        }
        lines.remove(lines.size() - 1);
        modified = true;
        return true;
    }

    // Edit mode, view and controls
    @Implementation
    protected static void appEdit() {
        editMode = true;
    }

    @Implementation
    protected static boolean appGetEditMode() {
        return editMode;
    }

    @Implementation
    protected static void appSetEditMode(boolean mode) {
        editMode = mode;
    }

    @Implementation
    protected static int rendererGetViewType() {
        return viewType;
    }

    @Implementation
    protected static void rendererSetViewType(int type) {
        viewType = type;
    }

    @Implementation
    protected static int rendererChangeViewType() {
        viewType = (viewType + 1) % VIEW_TYPE_COUNT;
        return viewType;
    }

    @Implementation
    protected static void rendererSetDensity(float value) {
        density = value;
    }

    @Implementation
    protected static float rendererGetDensity() {
        return density;
    }

    @Implementation
    protected static void rendererSetToucheMove(boolean enableFlg) {
        toucheMove = enableFlg;
    }

    @Implementation
    protected static boolean rendererGetToucheMove() {
        return toucheMove;
    }

    @Implementation
    protected static boolean appSetUserControl(int type, float value) {
        userControls.put(type, value);
        return true;
    }

    @Implementation
    protected static float appGetUserControl(int type) {
        Float value = userControls.get(type);
        return value == null ? 0 : value;
    }

    @Implementation
    protected static void appStartAllTrain(boolean flg) {
        trainsStarted = flg;
    }

    @Implementation
    protected static void worldUpdatePause(boolean value) {
        worldPaused = value;
    }

    // The size the last frame was updated at
    @Implementation
    protected static void rendererUpdate(float width, float height) {
        frameSize = width + "x" + height;
    }

    // Touches: the last one, with its view size and points
    private static boolean touch(String kind, float... values) {
        lastTouch = kind + " " + Arrays.toString(values);
        touchCount++;
        return true;
    }

    @Implementation
    protected static boolean rendererTouchesBegan(float width, float height, float x1, float y1) {
        return touch("began", width, height, x1, y1);
    }

    @Implementation
    protected static void rendererTouchesMove(float width, float height, float x1, float y1) {
        touch("move", width, height, x1, y1);
    }

    @Implementation
    protected static void rendererTouchesEnd(float width, float height, float x1, float y1) {
        touch("end", width, height, x1, y1);
    }

    @Implementation
    protected static boolean rendererMultiTouchesBegan(float width, float height, float x1, float y1, float x2, float y2) {
        return touch("multiBegan", width, height, x1, y1, x2, y2);
    }

    @Implementation
    protected static void rendererMultiTouchesMove(float width, float height, float x1, float y1, float x2, float y2) {
        touch("multiMove", width, height, x1, y1, x2, y2);
    }

    @Implementation
    protected static void rendererMultiTouchesEnd(float width, float height, float x1, float y1, float x2, float y2) {
        touch("multiEnd", width, height, x1, y1, x2, y2);
    }

    // Keys, in the order of the arguments: up, down, left, right, stepleft, stepright, L0-L3, R0-R3
    private static void setKeys(boolean press, boolean... keys) {
        for (int i = 0; i < keys.length; i++) {
            if (keys[i]) {
                pressedKeys[i] = press;
            }
        }
    }

    @Implementation
    protected static void rendererSetUserKeyPress(boolean up, boolean down, boolean left, boolean right, boolean stepleft, boolean stepright,
            boolean actionL0, boolean actionL1, boolean actionL2, boolean actionL3, boolean actionR0, boolean actionR1, boolean actionR2, boolean actionR3) {
        setKeys(true, up, down, left, right, stepleft, stepright, actionL0, actionL1, actionL2, actionL3, actionR0, actionR1, actionR2, actionR3);
    }

    @Implementation
    protected static void rendererSetUserKeyUp(boolean up, boolean down, boolean left, boolean right, boolean stepleft, boolean stepright,
            boolean actionL0, boolean actionL1, boolean actionL2, boolean actionL3, boolean actionR0, boolean actionR1, boolean actionR2, boolean actionR3) {
        setKeys(false, up, down, left, right, stepleft, stepright, actionL0, actionL1, actionL2, actionL3, actionR0, actionR1, actionR2, actionR3);
    }

    @Implementation
    protected static void rendererClearUserKeyPress() {
        pressedKeys = new boolean[14];
    }

    // Game state: the document's path, modified and edit flags, then its lines
    @Implementation
    protected static boolean appSaveGameState(String path) {
        List<String> state = new ArrayList<>(Arrays.asList(filePath == null ? "" : filePath,
                String.valueOf(modified), String.valueOf(editMode)));
        state.addAll(lines);
        return writeLines(path, state);
    }

    // The restored document replaces the one requested at start.
    @Implementation
    protected static boolean appRestoreGameState(int type, int errorCode, int requestParam, String path, String title) {
        List<String> state = readLines(title);
        if (state == null || state.size() < 3) {
            return false;
        }
        filePath = state.get(0).isEmpty() ? null : state.get(0);
        modified = Boolean.parseBoolean(state.get(1));
        editMode = Boolean.parseBoolean(state.get(2));
        lines = new ArrayList<>(state.subList(3, state.size()));
        viewType = type;
        requestLoadFilePath = null;
        return true;
    }
}
