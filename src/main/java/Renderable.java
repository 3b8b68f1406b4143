/**
 * The declared type of GloftRRR3.canvas; GameCanvas implements it.
 */
interface Renderable {
}
