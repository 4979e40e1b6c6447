/*
 * Retrofit API type; everything it offers comes from LogMethods.
 */
package api

import ru.lifemart.android.network.deprecated.LogMethods

interface ApiService : LogMethods
