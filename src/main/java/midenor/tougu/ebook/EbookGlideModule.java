package midenor.tougu.ebook;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Lets Glide's annotation processor generate GlideApp/GlideRequest, which GlideLoader uses.
 */
@GlideModule
public final class EbookGlideModule extends AppGlideModule {
}
