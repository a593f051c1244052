// Stand-in for multi-image-selector's MultiImageSelectorActivity (me.nereo.multi_image_selector,
// served by no registry). A device stand-in, not a rebuilt gallery: the picture chosen is the
// image file named by the Java system property "evnera.picture", returned as the one path of the
// "select_result" list; with no such file set, the user is taken to have cancelled.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File picture = new File(System.getProperty("evnera.picture", ""));
        if (picture.isFile()) {
            ArrayList<String> result = new ArrayList<>();
            result.add(picture.getPath());
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
        }
        finish();
    }
}
