package m50

/** The settings an attempt of an ASM test runs with. */
class TestSettings
