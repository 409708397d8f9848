package com.renlazo.businesscardmaker.art_data;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/** Reads and writes posters as JSON. */
public class Art {
    private static final Gson GSON = new Gson();

    /** The folder of the saved works: each has a .json and a .png of the same name. */
    public static File getWorksDir(Context context) {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "works");
        dir.mkdirs();
        return dir;
    }

    public static String getJsonStringArt(Context context, PosterStorageClass poster) {
        return GSON.toJson(poster);
    }

    /** Writes the poster to name.json in the works folder and returns that file's path. */
    public static String saveNameArt(Context context, PosterStorageClass poster, String name) throws IOException {
        File file = new File(getWorksDir(context), name + ".json");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            GSON.toJson(poster, writer);
        }
        return file.getAbsolutePath();
    }

    public static PosterStorageClass getNameArtFromJsonString(Context context, String json) {
        try {
            return GSON.fromJson(json, PosterStorageClass.class);
        } catch (JsonParseException e) {
            Log.e("POSTER_MAKER", "getNameArtFromJsonString: broken poster", e);
            return null;
        }
    }

    /** A saved work by its file path; null when it is missing or broken. */
    public static PosterStorageClass getNameArt(Context context, String path) {
        try {
            return read(new FileInputStream(path));
        } catch (IOException e) {
            Log.e("POSTER_MAKER", "getNameArt: cannot read " + path, e);
            return null;
        }
    }

    /** A design shipped under assets/; null when it is missing or broken. */
    public static PosterStorageClass getNameArt(Context context, String path, AssetManager assets) {
        try {
            return read(assets.open(path));
        } catch (IOException e) {
            Log.e("POSTER_MAKER", "getNameArt: cannot read asset " + path, e);
            return null;
        }
    }

    private static PosterStorageClass read(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, PosterStorageClass.class);
        } catch (JsonParseException e) {
            Log.e("POSTER_MAKER", "getNameArt: broken poster", e);
            return null;
        }
    }
}
