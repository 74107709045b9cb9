package com.dornerio.tbapp.models.search

import androidx.annotation.Keep

@Keep
class SearchResults
