// Stand-in for the collage library's TRoundImageViewLayout: draws each bitmap inside its mask
// polygon, with the gap between cells and the corner radius applied.
package wantu.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

import unnamed.apg;

public class TRoundImageViewLayout extends FrameLayout {
    private apg config;

    public TRoundImageViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.WHITE);
    }

    public void configByInfo(apg config) {
        this.config = config;
        invalidate();
    }

    public void changeViewEdge(int edge) {
        config.a(edge);
        invalidate();
    }

    public void changeViewCorner(int corner) {
        config.c(corner);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (config == null) {
            return;
        }
        Paint gap = new Paint(Paint.ANTI_ALIAS_FLAG);
        gap.setStyle(Paint.Style.STROKE);
        gap.setColor(Color.WHITE);
        gap.setStrokeWidth(config.edge);
        for (int i = 0; i < config.masks.size() && i < config.bitmaps.size(); i++) {
            Path path = new Path();
            List<Point> mask = config.masks.get(i);
            for (int k = 0; k < mask.size(); k++) {
                if (k == 0) {
                    path.moveTo(mask.get(k).x, mask.get(k).y);
                } else {
                    path.lineTo(mask.get(k).x, mask.get(k).y);
                }
            }
            path.close();

            // The bitmap fills the cell's bounds, cropped to the cell's shape.
            Bitmap bmp = config.bitmaps.get(i);
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            Matrix matrix = new Matrix();
            matrix.setRectToRect(new RectF(0, 0, bmp.getWidth(), bmp.getHeight()), bounds, Matrix.ScaleToFit.FILL);
            BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(matrix);

            Paint cell = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            cell.setShader(shader);
            CornerPathEffect round = new CornerPathEffect(config.corner);
            cell.setPathEffect(round);
            gap.setPathEffect(round);
            canvas.drawPath(path, cell);
            // A stroke of the edge width on every outline leaves that gap between neighbours.
            if (config.edge > 0) {
                canvas.drawPath(path, gap);
            }
        }
    }
}
