package nl.ralrilix.app.views.images.gallery

import androidx.annotation.StringDef

/*
    this annotation will define which image gallery is instantiated
        (1) Gallery to preview a single image
        (2) Main gallery to show a list of images
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef(GalleryType.PREVIEW, GalleryType.MAIN_GALLERY)

annotation class GalleryType {
    companion object {
        const val PREVIEW = "PREVIEW"
        const val MAIN_GALLERY = "MAIN_GALLERY"
    }
}
