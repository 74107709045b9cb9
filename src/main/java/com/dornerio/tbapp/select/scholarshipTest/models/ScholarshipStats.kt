package com.dornerio.tbapp.select.scholarshipTest.models

/** Earlier rounds of a scholarship test: how many took it and how many won a scholarship. */
data class ScholarshipStats(val attended: String, val scholsWon: String)
