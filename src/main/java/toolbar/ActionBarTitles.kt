package toolbar

typealias ActionBarTitles = ui.ActionBarTitles
