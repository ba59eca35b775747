/*
 * Restricts the Matisse picker so an image larger than the size limit can't be selected, and a
 * dialog explains why.
 */
package com.drasavia.health.control.utils.others.glide

import android.content.Context
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item

/**
 * 图片选择器的过滤：选中的图片不能超过 10M（图片要上传到 OSS）
 */
class MatisseFilter : Filter() {

    companion object {
        private const val MAX_SIZE_MB = 10
    }

    override fun constraintTypes(): Set<MimeType> = MimeType.ofImage()

    override fun filter(context: Context, item: Item): IncapableCause? {
        // Items outside constraintTypes, here anything that isn't an image, skip the size check
        // and stay selectable.
        if (!needFiltering(context, item)) {
            return null
        }
        // The limit is MAX_SIZE_MB times Filter.K squared bytes, and toLong makes the
        // multiplication run in Long. Returning null means the item may be chosen.
        if (item.size > MAX_SIZE_MB.toLong() * Filter.K * Filter.K) {
            return IncapableCause(IncapableCause.DIALOG, "图片过大", "请选择不超过${MAX_SIZE_MB}M的图片")
        }
        return null
    }
}
