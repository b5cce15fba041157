package text

typealias ActionBarTitles = ui.ActionBarTitles
