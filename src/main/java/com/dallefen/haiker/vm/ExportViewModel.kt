package com.dallefen.haiker.vm

/** The Koin module builds the my-maps view model (list, export, duplicates) under this name, with its six dependencies. */
typealias ExportViewModel = MyMapsViewModel
