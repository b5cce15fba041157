package base

/** The activities' base under the name the binding factories (ProDisabledViewModel) and ActionBarHolder use. */
typealias AppCompatActivityBase = androidx.appcompat.app.AppCompatActivity
