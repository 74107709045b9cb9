package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.network.BaseRepository

/** A repository made only for its set-up: building one readies the shared API client. */
class AuxiliaryRepo : BaseRepository() {
    init {
        getRetrofit()
    }
}
