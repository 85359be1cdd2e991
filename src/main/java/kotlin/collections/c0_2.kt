package kotlin.collections

/** The app's outlined helper under the name the code imports (see app.outlined.c0_2). */
typealias c0_2 = app.outlined.c0_2
