package com.dornerio.tbapp.models.search

enum class PypSearchTerm {
    TABLE_NAME
}
