package com.alvetec.rdcframework

import androidx.core.content.FileProvider

/**
 * The deposit-report PDFs are shared through their own authority ("<package>.RDCFileProvider"); a
 * provider class of its own keeps it apart from the app's FileProvider in the manifest.
 */
class RDCFileProvider : FileProvider()
