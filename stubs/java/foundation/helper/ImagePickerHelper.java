// Stand-in for the maker's base library (not served): photo taking / picking through PictureSelector (result code PictureConfig.CHOOSE_REQUEST).
package foundation.helper;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;

public class ImagePickerHelper {
    private static final ImagePickerHelper INSTANCE = new ImagePickerHelper();

    public static ImagePickerHelper getInstance() {
        return INSTANCE;
    }

    /** Camera photo, optionally cropped. */
    public void takeImage(Activity activity, boolean crop) {
        PictureSelector.create(activity).openCamera().enableCrop(crop).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /** Camera photo with a circular crop. */
    public void takeCircleImage(Activity activity) {
        PictureSelector.create(activity).openCamera().enableCrop(true).circleDimmedLayer(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /** Gallery picture, optionally cropped. */
    public void takePicture(Activity activity, boolean crop) {
        PictureSelector.create(activity).openGallery().enableCrop(crop).forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
