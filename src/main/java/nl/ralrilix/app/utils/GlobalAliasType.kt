package nl.ralrilix.app.utils
