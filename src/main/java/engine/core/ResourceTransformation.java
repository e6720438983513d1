package engine.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

/**
 * 图片变换接口 - 处理图片资源的变换操作
 *
 * @param <T> 资源数据类型（如Bitmap, Drawable等）
 */
public interface ResourceTransformation<T> extends Key {
    /**
     * 变换资源对象
     *
     * @param context 上下文
     * @param resource 输入资源
     * @param outWidth 输出宽度
     * @param outHeight 输出高度
     * @return 变换后的资源
     */
    @NonNull
    Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight);
}
