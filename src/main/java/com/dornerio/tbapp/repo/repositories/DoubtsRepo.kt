package com.dornerio.tbapp.repo.repositories

/** The doubts repository under the name the first commit's fetchers and extension calls use. */
typealias DoubtsRepo = DoubtRepository
