// Stand-in for the maker's base library (not served): image loading over Glide 3.7.
package foundation.imageloder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import foundation.util.StringUtil;

public class GlideImageLoader {
    private final ImageView imageView;

    private GlideImageLoader(ImageView imageView) {
        this.imageView = imageView;
    }

    public static GlideImageLoader create(ImageView imageView) {
        return new GlideImageLoader(imageView);
    }

    /** Glide for the view's screen, or null (placeholder shown) when there is nothing to load into. */
    private RequestManager glide(String url, int placeholderRes) {
        Context c = imageView.getContext();
        if (StringUtil.isEmpty(url) || c instanceof Activity && ((Activity) c).isDestroyed()) {
            imageView.setImageResource(placeholderRes);
            return null;
        }
        return Glide.with(c);
    }

    public void loadImage(String url, int placeholderRes) {
        RequestManager g = glide(url, placeholderRes);
        if (g != null) g.load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    public void loadCircleImage(String url, int placeholderRes) {
        RequestManager g = glide(url, placeholderRes);
        if (g == null) return;
        g.load(url).asBitmap().centerCrop().placeholder(placeholderRes).error(placeholderRes)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(imageView.getResources(), bitmap);
                        d.setCircular(true);
                        imageView.setImageDrawable(d);
                    }
                });
    }
}
