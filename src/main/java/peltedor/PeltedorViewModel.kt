package peltedor

/** The stories row's view model: the link a tapped story opens (primary) or its second action (secondary). */
typealias PeltedorViewModel = app.deeplink2.UriViewModel
