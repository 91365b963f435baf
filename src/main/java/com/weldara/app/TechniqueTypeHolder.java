/*
 * Group row tag holding the technique type it currently shows.
 */
package com.weldara.app;

import com.weldara.app.data.TechniqueTypeVideos;

final class TechniqueTypeHolder {
    TechniqueTypeVideos techniqueTypeVideos;
}
