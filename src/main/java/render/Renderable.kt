package render

/**
 * Something drawn on screen; [CustomRenderable] is the kind the app draws itself.
 */
interface Renderable

interface CustomRenderable : Renderable
