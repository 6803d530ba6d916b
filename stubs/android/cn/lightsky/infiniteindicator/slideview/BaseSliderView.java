// Stand-in for the InfiniteIndicator library's BaseSliderView: one slide, an image loaded from a URL with Universal Image Loader.
package cn.lightsky.infiniteindicator.slideview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The setters return the slide, so they can be chained. Subclasses build the slide's view and
 * call {@link #bindEventAndShow(View, ImageView)} to load the image and hook up clicks.
 */
public abstract class BaseSliderView {

    public enum ScaleType {
        CenterCrop
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected final Context context;
    private String url;
    private int emptyResId;
    private ScaleType scaleType = ScaleType.CenterCrop;
    private OnSliderClickListener clickListener;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /** Shown while loading, for an empty URL and when loading fails; 0 shows nothing. */
    public BaseSliderView showImageResForEmpty(int resId) {
        this.emptyResId = resId;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    /** A new view for the slide each time the pager shows it. */
    public abstract View getView();

    protected void bindEventAndShow(View view, ImageView target) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        switch (scaleType) {
            case CenterCrop:
            default:
                target.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(emptyResId)
                .showImageForEmptyUri(emptyResId)
                .showImageOnFail(emptyResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, target, options);
    }
}
