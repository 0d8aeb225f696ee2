package com.ixrovio.album.crop

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills imageRatio and imagePath from the "imageRatio" and "imagePath" intent extras; a missing one keeps the
 * current value. ARouter's inject in CropImageActivity.onCreate runs this.
 */
public class `CropImageActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as CropImageActivity
    substitute.imageRatio = substitute.intent.getBooleanExtra("imageRatio", substitute.imageRatio)
    substitute.imagePath = substitute.intent.extras?.getString("imagePath", substitute.imagePath) ?: substitute.imagePath
  }
}
