package com.drasavia.health.control.utils.others.glide

import com.bumptech.glide.module.AppGlideModule

/**
 *添加 @GlideModule注解 运行一下 Glide 的代码配置才会生效
 */
@com.bumptech.glide.annotation.GlideModule
class GlideModule : AppGlideModule()
