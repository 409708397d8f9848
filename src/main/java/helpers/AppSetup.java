package helpers;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class AppSetup {
    /** Makes the folder where the saved works and their pictures are kept. */
    public static void setup(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            Log.d("POSTER_MAKER", "setup: could not make " + dir);
        }
    }
}
