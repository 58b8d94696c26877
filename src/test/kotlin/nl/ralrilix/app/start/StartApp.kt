package nl.ralrilix.app.start

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.time.Duration
import nl.ralrilix.app.Host
import nl.ralrilix.app.R
import nl.ralrilix.app.main.MainActivity
import nl.ralrilix.app.view_modules.navigator.discover.adapter.DiscoverAdapter
import nl.ralrilix.app.views.onboarding.OnBoardingActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start of the app, with Robolectric as the phone (not part of the test run; the README's start command runs it):
 * the backend replacement, the launcher activity, each activity the app starts, and a PNG of each screen in
 * target/screens/ (and one more, swiped up, of a screen whose list runs on below). -Dreturning=true starts as a
 * returning user (a client made, onboarding done).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w393dp-h851dp-440dpi")
class StartApp {

    @Test
    fun start() {
        val returning = System.getProperty("returning") == "true"
        if (returning) Host.returningUser() else Host.freshInstall()
        val run = if (returning) "returning" else "first-start"
        val app = RuntimeEnvironment.getApplication()
        installContentProviders(app)
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var previous: ActivityController<out Activity>? = null
        var screen = 1
        while (intent != null && screen <= 5) { // a few screens at most, should the app start one after another
            val name = intent.resolveActivity(app.packageManager)?.className ?: break
            previous?.pause()
            val controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), intent).setup()
            previous?.stop()
            val activity = controller.get()
            try {
                Host.waitUntil { shown(activity) }
                letPicturesArrive(activity.window.decorView)
            } finally {
                shoot(activity, "$run-$screen-${activity.javaClass.simpleName}")
            }
            // The rest of a screen whose list runs on below: a swipe up through it, as the user would
            scrollingList(activity.window.decorView)?.let { list ->
                list.scrollBy(0, list.height / 2)
                letPicturesArrive(activity.window.decorView)
                shoot(activity, "$run-$screen-${activity.javaClass.simpleName}-scrolled")
            }
            screen++
            intent = shadowOf(activity).nextStartedActivity
            previous = controller
        }
    }

    /** The phone creates the manifest's content providers (Picasso's, the process lifecycle's, …); Robolectric doesn't. */
    private fun installContentProviders(app: Application) {
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
        }
    }

    /** What each screen shows when it has loaded, or the app starting the next activity. */
    private fun shown(activity: Activity): Boolean {
        if (shadowOf(activity).peekNextStartedActivity() != null) return true
        if (activity.findViewById<View>(R.id.loading_view)?.isShown == true) return false
        return when (activity) {
            is MainActivity -> activity.findViewById<RecyclerView>(R.id.discover_recyclerview)
                ?.let { it.childCount > 0 && it.adapter!!.itemCount > DiscoverAdapter.DEFAULT_ITEM_COUNT } == true
            is OnBoardingActivity -> activity.findViewById<TextView>(R.id.permission_title)?.text?.isNotEmpty() == true
            else -> true
        }
    }

    /** Lets the phone's clock run (Picasso hands its pictures on after delays) until no more pictures arrive. */
    private fun letPicturesArrive(root: View) {
        var arrived = -1
        var still = 0
        Host.waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val now = pictures(root)
            if (now == arrived) still++ else still = 0
            arrived = now
            still >= 25
        }
    }

    private fun pictures(view: View): Int = when (view) {
        is ImageView -> if (view.drawable?.javaClass?.simpleName == "PicassoDrawable") 1 else 0
        is ViewGroup -> (0 until view.childCount).sumOf { pictures(view.getChildAt(it)) }
        else -> 0
    }

    private fun scrollingList(view: View): RecyclerView? = when {
        view is RecyclerView && view.isShown && view.canScrollVertically(1) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { scrollingList(view.getChildAt(it)) }
        else -> null
    }

    /** A PNG of the screen as drawn, its path printed. */
    private fun shoot(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREEN $file")
    }
}
