package com.eltavo.app.settings

/**
 * Server environment the build talks to; features can be limited to the earlier ones
 * (FeatureStatus.Dev, Dev_QA, Dev_QA_Staging).
 */
enum class Environment {
    Dev,
    QA,
    Staging,
    Production
}
