package core

import android.content.Context
import org.koin.core.context.GlobalContext

object ViewModelStores {
    /** The application context Koin was started with. */
    fun appContext(): Context = GlobalContext.get().get()
}
