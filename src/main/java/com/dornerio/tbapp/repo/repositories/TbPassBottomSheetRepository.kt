package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.network.BaseRepository

/** Data for the pass sheet a payment link opens; the link's view model holds it beside the product repository. */
class TbPassBottomSheetRepository : BaseRepository()
