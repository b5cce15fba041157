package app.version

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SdkVersionCheckTest {

    @Test
    fun sdk35CountsAsSOrLater() {
        assertTrue(SdkVersionCheck.isSdkAtLeastS)
    }
}
