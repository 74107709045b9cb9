package com.dornerio.tbapp.repo.repositories

import app.network.api.PypService
import com.dornerio.tbapp.network.BaseRepository

/** Previous-year papers: trending exams, papers and PDFs per exam, question search, test overview. */
class PreviousYearPaperRepo : BaseRepository() {

    val pypService: PypService = retrofit.create(PypService::class.java)
}
