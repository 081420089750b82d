/*
 * Attaches itself at full size to the activity's content view. explode snapshots a view into a
 * bitmap, samples a 12 by 12 grid of colours from it, and turns each sample into a particle placed
 * relative to this overlay. A 480 ms animator drives every particle's progress from 0 to 1, and
 * onDraw moves, fades and shrinks the particles by that progress. The particle set is dropped when
 * progress reaches 1.
 */
package com.mirovel.forum.activity.Forum.explosion;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 删除图片时的碎裂动画：盖在页面最上层，把被删的图按颜色打成碎片四散淡出
 */
public class ExplosionField extends View {

    private static final int GRID = 12;
    private static final long DURATION = 480;

    private final List<Particle[]> explosions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();

    public ExplosionField(Context context) {
        super(context);
        // Only an Activity context adds the overlay; any other context leaves this view detached.
        if (context instanceof Activity) {
            ViewGroup root = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
            root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void explode(View view) {
        // A zero-sized view cannot back a bitmap, so the call does nothing.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] self = new int[2];
        getLocationOnScreen(self);
        int[] target = new int[2];
        view.getLocationOnScreen(target);
        // Converts screen positions to this view's coordinates, e.g. a target at (300, 500) and
        // the overlay at (0, 75) give (300, 425).
        int left = target[0] - self[0];
        int top = target[1] - self[1];

        final Particle[] particles = new Particle[GRID * GRID];
        float cellW = bitmap.getWidth() / (float) GRID;
        float cellH = bitmap.getHeight() / (float) GRID;
        for (int i = 0; i < GRID; i++) {
            for (int j = 0; j < GRID; j++) {
                Particle p = new Particle();
                // Samples the centre pixel of each cell; for a 120 by 60 view the cells are 10 by
                // 5, and cell (0,0) samples pixel (5, 2).
                p.color = bitmap.getPixel((int) (j * cellW + cellW / 2), (int) (i * cellH + cellH / 2));
                p.x = left + j * cellW + cellW / 2;
                p.y = top + i * cellH + cellH / 2;
                p.dx = (random.nextFloat() - 0.5f) * view.getWidth() * 1.5f;
                // The x offset spans plus or minus 0.75 of the width, and the y offset spans -1.2
                // to +0.3 of the height, so most particles move upward.
                p.dy = (random.nextFloat() - 0.8f) * view.getHeight() * 1.5f;
                p.radius = Math.max(cellW, cellH) / 2;
                particles[i * GRID + j] = p;
            }
        }
        // The colours are already copied into the particles, so the bitmap is no longer needed.
        bitmap.recycle();
        explosions.add(particles);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                for (Particle p : particles) {
                    p.progress = progress;
                }
                // The set is removed on the final frame, and onDraw no longer draws it after that.
                if (progress >= 1f) {
                    explosions.remove(particles);
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Particle[] particles : explosions) {
            for (Particle p : particles) {
                paint.setColor(p.color);
                // Alpha is the pixel's own alpha times 1 - progress, so at progress 0.5 a fully
                // opaque colour draws at 127, and the radius has shrunk to three quarters.
                paint.setAlpha((int) (Math.max(0f, 1f - p.progress) * Color.alpha(p.color)));
                canvas.drawCircle(p.x + p.dx * p.progress, p.y + p.dy * p.progress,
                        p.radius * (1f - p.progress / 2), paint);
            }
        }
    }

    private static class Particle {
        int color;
        float x, y, dx, dy, radius, progress;
    }
}
