package com.dornerio.tbapp.repo.repositories

/** The doubts repository under the name the doubt fetchers and extension calls use. */
typealias DoubtsRepo = DoubtRepository
