package com.dornerio.tbapp.models.search

enum class SearchTerm {
    TABLE_NAME
}
