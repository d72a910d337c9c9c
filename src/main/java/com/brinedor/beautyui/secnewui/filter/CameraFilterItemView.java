/*
 * A FrameLayout showing one camera filter entry. The constructor inflates its layout and keeps
 * references to the icon, label, progress image and state overlay, which the setters then update.
 * Selection shows the state overlay and, optionally, the progress image. The filter path is stored
 * as the icon's tag, and the name is read back from the label text.
 */
package com.brinedor.beautyui.secnewui.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import pro.us.sdk.R;

public class CameraFilterItemView extends FrameLayout {

    private ImageView mResIcon;
    private ImageView mProgressView;
    private TextView mResText;
    private FrameLayout mState;
    private FrameLayout mFilterView;

    public CameraFilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.camera_filter_item, this, true);
        mState = (FrameLayout)findViewById(com.kola.oppo.r17.camera.R.id.item_state);
        this.mResIcon = (ImageView)findViewById(com.kola.oppo.r17.camera.R.id.item_icon);
        this.mResText = (TextView)findViewById(com.kola.oppo.r17.camera.R.id.item_text);
        this.mFilterView = (FrameLayout)findViewById(com.kola.oppo.r17.camera.R.id.ly_item_view);
        this.mProgressView = (ImageView)findViewById(com.kola.oppo.r17.camera.R.id.item_progress);
    }

    /**
     * The name must not be null, because equalsIgnoreCase is called on it. The call also clears
     * the view's own selected flag, which is separate from the overlay that setIsSelected
     * controls.
     */
    public void setFilterName(String name) {
        this.setSelected(false);
        // Ad entries show no label
        if(!name.equalsIgnoreCase("aditem")) {
            this.mResText.setText(name);
        } else {
            // The match ignores case, so "AdItem" also gets an empty label.
            this.mResText.setText("");
        }

    }

    public void setFilterIcon(Bitmap bitmap) {
        // A null bitmap leaves the previous icon in place.
        if(bitmap != null) {
            this.mResIcon.setBackgroundDrawable(new BitmapDrawable(this.getResources(), bitmap));
        }

    }

    public void setBgColor(int color) {
        this.mState.setBackgroundColor(color);
    }

    public String getFilterName() {
        // This reads back the displayed label, so an ad entry returns "" rather than its original
        // name.
        return this.mResText.getText().toString();
    }

    public void setFilterPath(String path) {
        // The path is kept only as the icon's tag and can be read back through getTag.
        this.mResIcon.setTag(path);
    }

    public void setIsSelected(boolean selected, boolean progressIsVisible) {
        if(selected) {
            this.mState.setVisibility(View.VISIBLE);
            if(!progressIsVisible) {
                this.mProgressView.setVisibility(View.INVISIBLE);
            } else {
                this.mProgressView.setVisibility(View.VISIBLE);
            }
        } else {
            // When the item is deselected, only the overlay is hidden. progressIsVisible is
            // ignored, and the progress image keeps its last visibility.
            this.mState.setVisibility(View.INVISIBLE);
        }

    }
}
